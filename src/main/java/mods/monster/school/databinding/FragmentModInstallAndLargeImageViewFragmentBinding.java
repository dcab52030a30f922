/*
 * Declares the binding for the fragment_mod_install_and_large_image_view_fragment layout, with its
 * eight views held as final fields and one bindable largeImage variable. Callers get an instance
 * in one of two ways: by inflating the layout through a static inflate overload, or by wrapping an
 * already inflated root with bind. Both routes go through ViewDataBinding with the same layout
 * resource, and FragmentModInstallAndLargeImageViewFragmentBindingImpl fills the fields. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated overloads that take one.
 */
package mods.monster.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mods.monster.school.ModInstallAndLargeImageViewFragment;
import mods.monster.school.R;

public abstract class FragmentModInstallAndLargeImageViewFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView buttonBack;

    @NonNull
    public final LinearLayout buttonDownload;

    @NonNull
    public final ImageView buttonHeart;

    @NonNull
    public final CardView fmiLargeImageLayout;

    @NonNull
    public final ImageView imageLarge;

    @NonNull
    public final TextView textDownload;

    @NonNull
    public final TextView textMain;

    @NonNull
    public final TextView textName;

    /**
     * Backing field for getLargeImage; it is protected so the subclass setter can write it
     * directly.
     */
    @Bindable
    protected ModInstallAndLargeImageViewFragment mLargeImage;

    /**
     * The views arrive already located in the inflated tree. _localFieldCount is the number of
     * observable fields the binding watches, and the subclass passes 0.
     */
    protected FragmentModInstallAndLargeImageViewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView buttonBack, LinearLayout buttonDownload, ImageView buttonHeart, CardView fmiLargeImageLayout,
        ImageView imageLarge, TextView textDownload, TextView textMain, TextView textName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBack = buttonBack;
        this.buttonDownload = buttonDownload;
        this.buttonHeart = buttonHeart;
        this.fmiLargeImageLayout = fmiLargeImageLayout;
        this.imageLarge = imageLarge;
        this.textDownload = textDownload;
        this.textMain = textMain;
        this.textName = textName;
    }

    /**
     * The subclass only stores the value; no view is updated from it.
     */
    public abstract void setLargeImage(@Nullable ModInstallAndLargeImageViewFragment largeImage);

    @Nullable
    public ModInstallAndLargeImageViewFragment getLargeImage() {
        return mLargeImage;
    }

    /**
     * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
     * layout parameters, as with LayoutInflater.
     */
    @NonNull
    public static FragmentModInstallAndLargeImageViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentModInstallAndLargeImageViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentModInstallAndLargeImageViewFragmentBinding>inflateInternal(inflater, R.layout.fragment_mod_install_and_large_image_view_fragment, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attaching, so the layout parameters written on the layout's
     * root element are not applied.
     */
    @NonNull
    public static FragmentModInstallAndLargeImageViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentModInstallAndLargeImageViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentModInstallAndLargeImageViewFragmentBinding>inflateInternal(inflater, R.layout.fragment_mod_install_and_large_image_view_fragment, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static FragmentModInstallAndLargeImageViewFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentModInstallAndLargeImageViewFragmentBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (FragmentModInstallAndLargeImageViewFragmentBinding)bind(component, view, R.layout.fragment_mod_install_and_large_image_view_fragment);
    }
}
