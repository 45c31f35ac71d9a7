package yw.mz.game.b.net.jsons.bean;

import java.util.ArrayList;

/**
 * 第三方广告的权重数据
 */
public class ThreeSdkQuanZhongBean {
    /**
     * Created on first call and never replaced, without locking, so every caller shares one
     * instance and the one list set on it.
     */
    private static ThreeSdkQuanZhongBean bean;
    /**
     * Stays null until setListAllData is called.
     */
    private ArrayList<QuanZhongItem> listAllData;

    public static ThreeSdkQuanZhongBean getInstance() {
        if (bean == null) {
            bean = new ThreeSdkQuanZhongBean();
        }
        return bean;
    }

    public ArrayList<QuanZhongItem> getListAllData() { return listAllData; }
    public void setListAllData(ArrayList<QuanZhongItem> listAllData) { this.listAllData = listAllData; }

    public static class QuanZhongItem {
        private int numId;
        private String numName;
        private int styleId;
        private String styleName;
        /**
         * A platform entry's weight; the shown code only stores and returns it.
         */
        private int weight;

        public int getNumId() { return numId; }
        public void setNumId(int numId) { this.numId = numId; }
        public String getNumName() { return numName; }
        public void setNumName(String numName) { this.numName = numName; }
        public int getStyleId() { return styleId; }
        public void setStyleId(int styleId) { this.styleId = styleId; }
        public String getStyleName() { return styleName; }
        public void setStyleName(String styleName) { this.styleName = styleName; }
        public int getWeight() { return weight; }
        public void setWeight(int weight) { this.weight = weight; }
    }
}
