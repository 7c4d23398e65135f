// Stand-in for the auto image slider library (not available here): how a page moves when the
// slider changes page.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    DEPTHTRANSFORMATION
}
