/*
 * Registers the app package's DataBinderMapperImpl with the merged mapper, so binding lookups also
 * reach the app's layouts.
 */
package androidx.databinding;

/**
 * Written by the data binding plugin in a Gradle build; here the project holds it.
 * DataBindingUtil creates it by this name and asks the app's mapper through it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new mods.monster.school.DataBinderMapperImpl());
  }
}
