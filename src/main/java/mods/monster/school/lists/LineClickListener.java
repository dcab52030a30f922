/*
 * Callbacks through which list rows report taps on their image and heart.
 */
package mods.monster.school.lists;

/**
 * Row click callbacks; position is the adapter position and is never NO_POSITION.
 */
public interface LineClickListener {

    void mainClick(int position);
    void auxiliaryClick(int position);
}
