package com.dravovo;

/**
 * Base of the full-screen screens; shares everything with BaseActivity.
 */
public class BaseFullActivity extends BaseActivity {
}
