package com.tormerel.recipes.model.smac;

/**
 * One entry of a package's ad list in the app manager's config. The app reads none of its
 * values.
 */
public class SAppAds {
}
