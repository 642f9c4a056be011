/*
 * Describes one tab by its title and its selected and unselected icon ids.
 */
package com.braravik.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
