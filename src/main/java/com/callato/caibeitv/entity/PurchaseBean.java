/*
 * A plain holder of an item's buy and join state, with nested punch titles and a current price,
 * all filled from outside. Only need_to_buy has a setter, so code can also change that one flag
 * through a method after the object is built.
 */
package com.callato.caibeitv.entity;

/** How an item is bought or joined: flags are 1 for yes, 0 for no. */
public class PurchaseBean {
    public int need_to_buy;
    public int need_to_join;
    public int show_price;
    public int need_to_punch;
    public int is_punch;
    public int from_type;
    /**
     * can_join starts true and good_id starts empty, so they keep those values when the data sets
     * nothing.
     */
    public boolean can_join = true;
    public String good_id = "";
    public String content;
    public Punch punch;
    public Price current_price;

    public void setNeed_to_buy(int need_to_buy) {
        this.need_to_buy = need_to_buy;
    }

    public static class Punch {
        public String title;
        public String buy_title;
    }

    public static class Price {
        public String price;
        public String color;
    }
}
