/*
 * Holds three public, mutable static int counters, starting at 3, 2 and 2.
 */
package com.dravito.digitalsignature;

public class Ads_Counter {

    public static int creation_main_ad_counter = 3;
    public static int sign_saved_ad_counter = 2;
    public static int sign_on_pic_saved_counter = 2;

}
