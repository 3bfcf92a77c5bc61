/*
 * Holds four corner radii, one per corner, each defaulting to zero.
 */
package com.alberix.huilaidian.merchant.utils

class Radius(
    val topLeftRadius: Float = 0f,
    val topRightRadius: Float = 0f,
    val bottomLeftRadius: Float = 0f,
    val bottomRightRadius: Float = 0f
)
