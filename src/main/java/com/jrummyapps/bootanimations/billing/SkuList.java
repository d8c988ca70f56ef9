/*
 * Builds a new mutable list of the five in-app product ids on each call, so callers may change it
 * freely.
 */
package com.jrummyapps.bootanimations.billing;

import java.util.ArrayList;
import java.util.List;

public class SkuList {

  public static List<String> getProductIds() {
    List<String> skuList = new ArrayList<>();
    skuList.add("remove_ads");
    skuList.add("unlock_boot_animations");
    skuList.add("boot_previews");
    skuList.add("randomizer");
    skuList.add("gif_to_boot");
    return skuList;
  }
}
