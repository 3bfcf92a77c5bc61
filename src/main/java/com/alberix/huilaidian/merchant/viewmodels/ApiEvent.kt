/*
 * Declares a sealed event base type, so its direct subclasses are fixed when compiled.
 */
package com.alberix.huilaidian.merchant.viewmodels

sealed class ApiEvent
