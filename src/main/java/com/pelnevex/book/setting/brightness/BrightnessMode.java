/*
 * The three states of the reading menu's progress button, set by BookMenu.
 */
package com.pelnevex.book.setting.brightness;

enum BrightnessMode
{
  disableStateChange, enableJumpPrev, enableJumpToNext;
}
