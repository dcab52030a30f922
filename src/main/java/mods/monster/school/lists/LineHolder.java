/*
 * Holds one list row's views and turns taps on them into listener callbacks. The constructor finds
 * the four views by id, then attaches a click handler to the large image and to the heart. Each
 * handler reads the holder's adapter position at tap time, so a reused row reports the index of
 * the item it shows now.
 */
package mods.monster.school.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mods.monster.school.R;

/**
 * Row views for CreateListAdapter; taps go to the listener passed to the constructor, not to this
 * holder's own methods.
 */
public class LineHolder extends RecyclerView.ViewHolder implements LineClickListener {

        /**
         * Set once in the constructor from itemView; nothing in this class reassigns them.
         */
        TextView pinName;
        TextView pinDescription;
        ImageView pinLargeRoundedImage;
        ImageView pinStringsHeartImage;

    /**
     * Empty; the holder never calls these itself.
     */
    @Override
    public void mainClick(int position) {
    }
    @Override
    public void auxiliaryClick(int position) {
        // вспомогательный метод
    }
    /**
     * lineClickListener may be null; each handler checks it on every tap instead of here.
     */
    public LineHolder(@NonNull View itemView, LineClickListener lineClickListener) {
        super(itemView);
        /* Обязательно itemView.findViewById() - to define, without it error (необходимо определить)
        * Проще говоря, тут мы связываем переменные, с существующими локальными view*/
        pinName = itemView.findViewById(R.id.li_header_text);
        pinDescription = itemView.findViewById(R.id.li_description_text);
        pinLargeRoundedImage = itemView.findViewById(R.id.li_large_rounded_image);
        pinStringsHeartImage = itemView.findViewById(R.id.li_heart_image_lines);

        // Tapping the large image reports mainClick.
        pinLargeRoundedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are ignored.
                if (lineClickListener != null) {
                    // Read on each tap, not when bound, because items shift after a removal such
                    // as an unfavorite in the favorites list.
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or its layout is still pending,
                    // so the tap is dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        lineClickListener.mainClick(position);
                    }
                }
            }
        });
        // Tapping the heart reports auxiliaryClick, with the same null and position checks.
        pinStringsHeartImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (lineClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    lineClickListener.auxiliaryClick(position);
                }
            }
        }
    });}}
