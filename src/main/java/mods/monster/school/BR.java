/*
 * Integer ids for bindable properties, matching the names in DataBinderMapperImpl's lookup.
 */
package mods.monster.school;

public class BR {
  public static final int _all = 0;

  public static final int largeImage = 1;
}
