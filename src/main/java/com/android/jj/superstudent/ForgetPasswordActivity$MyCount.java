package com.android.jj.superstudent;
