package com.jrummyapps.bootanimations.activities;

/**
 * The details of one boot animation.
 */
public class DetailsActivity extends BaseDetailActivity {
}
