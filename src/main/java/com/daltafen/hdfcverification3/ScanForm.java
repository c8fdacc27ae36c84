/*
 * Activity that only displays the scan_file layout; it keeps no state and wires no input handlers.
 */
package com.daltafen.hdfcverification3;

import android.app.Activity;
import android.os.Bundle;

public class ScanForm extends Activity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_file);
    }
}
