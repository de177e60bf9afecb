/*
 * Ad entity with no fields, the parameter type of AdImageView.imgAdResult.
 */
package com.zalrezo.elfin.entity;

public class Ad {
}
