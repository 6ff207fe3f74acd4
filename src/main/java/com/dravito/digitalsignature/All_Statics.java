/*
 * Package-wide static int values that any class in this package can read or change.
 */
package com.dravito.digitalsignature;

public class All_Statics {


    static int top_to_sig_maker = 2;
    static int sing_maker_pen_change = 1;
    static int sign_maker_save = 1;

    static int form_sign_save = 1;

    static int sigs_btn_ad = 1;
    static int frm_btn_ad = 1;
}//end of class
