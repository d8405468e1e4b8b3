package com.torsarix.nui.yhsuper.ui.activity;

import com.galtenor.kxqp.ui.CounterActivity;

/**
 * The calculator opened from AppChangeExplainActivity to set the disguise password. It is a
 * component of its own because CounterActivity stays disabled until the disguise is switched on.
 */
public class CounterTwoActivity extends CounterActivity {
}
