/*
 * Feeds a RecyclerView from a list of ModListModel.RModel entries, one line_item row per entry.
 * onCreateViewHolder inflates the row and gives each LineHolder the same click listener.
 * onBindViewHolder fills in the name and description, picks a heart drawable from the entry's
 * favourite value, and loads the row picture from the app's assets.
 */
package mods.monster.school.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;

import mods.monster.school.DatabaseH;
import mods.monster.school.R;

public class CreateListAdapter extends RecyclerView.Adapter<LineHolder> {

    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list as it
     * stands at each call.
     */
    ArrayList<ModListModel.RModel> recyclerModelList;
    Context context;
    LineClickListener lineClickListener;

    public CreateListAdapter(Context context, ArrayList<ModListModel.RModel> recyclerModelList, LineClickListener lineClickListener) {
        this.context = context;
        this.recyclerModelList = recyclerModelList;
        this.lineClickListener = lineClickListener;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_item, parent, false);
        // внедряем один интерфейс в другой
        return new LineHolder(view, lineClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        // Any failure, such as a missing asset, is only logged; the image, read last, is then
        // cleared, so a recycled row shows no picture of the row before.
        try {
            holder.pinName.setText(recyclerModelList.get(position).getPinNameInRModel());
            holder.pinDescription.setText(recyclerModelList.get(position).getPinDescrInRModel());
            // A heart value of 0 shows brown_h, and any other value, such as 1, shows red_h. Both
            // drawables are looked up by name in this package.
            if (recyclerModelList.get(position).getPinStringsHeartInRModel() == 0) {
                @SuppressLint("DiscouragedApi") int liHeartInt = context.getResources().getIdentifier("brown_h", "drawable", context.getPackageName());
                holder.pinStringsHeartImage.setImageResource(liHeartInt);
            } else {
                @SuppressLint("DiscouragedApi") int liHeartInt = context.getResources().getIdentifier("red_h", "drawable", context.getPackageName());
                holder.pinStringsHeartImage.setImageResource(liHeartInt);
            }
            // The asset path is MODS_FOLDER_NAME followed by the entry's image name, opened
            // relative to the assets root.
            InputStream inputStream = context.getAssets().open(DatabaseH.MODS_FOLDER_NAME + recyclerModelList.get(position).getPinRoundedImgInRModel());
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            holder.pinLargeRoundedImage.setImageDrawable(drawable);
            inputStream.close();
        } catch (Exception e) {
            holder.pinLargeRoundedImage.setImageDrawable(null);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list's current size, so an empty list shows no rows.
        return recyclerModelList.size();
    }
}
