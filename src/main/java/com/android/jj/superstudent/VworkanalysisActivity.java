package com.android.jj.superstudent;

/**
 * The analysis page of an answered video homework, started from the list with "childuid" and
 * "wkc_id": the analysis screen with its default route.
 */
public class VworkanalysisActivity extends WorkanalysisActivity {
}
