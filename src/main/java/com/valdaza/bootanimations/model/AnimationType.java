/*
 * Has one constant, Downloaded, which ZipBrowser sets on zips picked from storage.
 */
package com.valdaza.bootanimations.model;

/** Where a boot animation comes from. */
public enum AnimationType {
	Downloaded
}
