/*
 * Plain data holder for list rows: RModel carries the four values one row shows, set by
 * ModListFragment from the cursor and read back when the heart is toggled.
 */
package mods.monster.school.lists;

public class ModListModel {
    /**
     * One list row: name, description, image file name under assets "flowers", and a heart value.
     */
    public static class RModel {
        /**
         * Taken from the header column; Cursor.getString gives null for a null column value.
         */
        private String pinNameInRModel;
        private String pinDescrInRModel;
        private String pinRoundedImgInRModel;
        /**
         * Defaults to 0, which the adapter shows as brown_h; any other value shows red_h.
         */
        private int pinStringsHeartInRModel;

        public String getPinNameInRModel() {
            return pinNameInRModel;
        }

        public void setPinNameInRModel(String pinNameInRModel) {
            this.pinNameInRModel = pinNameInRModel;
        }

        public String getPinDescrInRModel() {
            return pinDescrInRModel;
        }

        public void setPinDescrInRModel(String pinDescrInRModel) {
            this.pinDescrInRModel = pinDescrInRModel;
        }

        public String getPinRoundedImgInRModel() {
            return pinRoundedImgInRModel;
        }

        public void setPinRoundedImgInRModel(String pinRoundedImgInRModel) {
            this.pinRoundedImgInRModel = pinRoundedImgInRModel;
        }

        public int getPinStringsHeartInRModel() {
            return pinStringsHeartInRModel;
        }

        /**
         * No range check: the fragment stores whatever the column holds on load and 0 or 1 on
         * taps.
         */
        public void setPinStringsHeartInRModel(int pinStringsHeartInRModel) {
            this.pinStringsHeartInRModel = pinStringsHeartInRModel;
        }
    }
}
