package com.dravito.digitalsignature;

import java.util.ArrayList;

/**
 * Told by Adapter_Creations which image of the grid was tapped, with the whole list of paths.
 */
public interface Show_Image_Callback {
    void image_click_callback(int pos, ArrayList<String> file_paths, int check_act);
}
