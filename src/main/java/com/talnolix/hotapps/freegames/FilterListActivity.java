package com.talnolix.hotapps.freegames;

/**
 * The category chosen in the home screen's filter dialog: listed as "more" lists it.
 */
public class FilterListActivity extends MoreListActivity {
}
