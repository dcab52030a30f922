/*
 * Maps the single data-binding layout in this module to its generated binding class, and
 * translates between layout ids, layout tags and bindable property names. A layout resource id is
 * first turned into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag then
 * has to match the expected tag string before a binding is built. The two nested lookup classes
 * hold the reverse tables: tag to layout id, and property id to name. Mappers from the base
 * adapters library are reported as dependencies.
 */
package mods.monster.school;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mods.monster.school.databinding.FragmentModInstallAndLargeImageViewFragmentBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTMODINSTALLANDLARGEIMAGEVIEWFRAGMENT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mod_install_and_large_image_view_fragment, LAYOUT_FRAGMENTMODINSTALLANDLARGEIMAGEVIEWFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so any layout other than the registered one
    // skips the block and yields null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMODINSTALLANDLARGEIMAGEVIEWFRAGMENT: {
          // Only this exact tag is accepted; any other non-null tag throws.
          if ("layout/fragment_mod_install_and_large_image_view_fragment_0".equals(tag)) {
            return new FragmentModInstallAndLargeImageViewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mod_install_and_large_image_view_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For the registered layout this only checks that the first view is tagged; it returns null
    // either way.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: the expected tag yields the layout resource id,
    // and an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 and 1 give the BR names; other ids give null, since SparseArray.get has no default
    // here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "largeImage");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_mod_install_and_large_image_view_fragment_0", R.layout.fragment_mod_install_and_large_image_view_fragment);
    }
  }
}
