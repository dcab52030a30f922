/*
 * Finds the layout's views and hands them to the parent constructor, then tracks pending work
 * through a dirty-flag word. The public constructor has mapBindings walk the inflated tree into an
 * array indexed by the numbers in sViewsWithIds, and the private constructor casts each slot to
 * its field. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * instance lock: any nonzero value means a rebind is pending. executeBindings resets the flags to
 * zero without touching any view.
 */
package mods.monster.school.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mods.monster.school.ModInstallAndLargeImageViewFragment;
import mods.monster.school.R;

public class FragmentModInstallAndLargeImageViewFragmentBindingImpl extends FragmentModInstallAndLargeImageViewFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so 8
        // ids need 9 slots, the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fmi_large_image_layout, 1);
        sViewsWithIds.put(R.id.image_large, 2);
        sViewsWithIds.put(R.id.button_back, 3);
        sViewsWithIds.put(R.id.button_heart, 4);
        sViewsWithIds.put(R.id.text_name, 5);
        sViewsWithIds.put(R.id.text_main, 6);
        sViewsWithIds.put(R.id.button_download, 7);
        sViewsWithIds.put(R.id.text_download, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentModInstallAndLargeImageViewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentModInstallAndLargeImageViewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow sViewsWithIds: R.id.button_back was put at 3, so bindings[3] becomes
        // buttonBack.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the lock so that a value written by invalidateAll on
            // another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the largeImage variable
        if (1 == variableId) {
            setLargeImage((ModInstallAndLargeImageViewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLargeImage(@Nullable ModInstallAndLargeImageViewFragment LargeImage) {
        // Only stores the reference; neither the dirty flags nor any view change.
        this.mLargeImage = LargeImage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
