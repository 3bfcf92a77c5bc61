/*
 * Delegates a private no-argument function type to the view model's queryMrchJurisdiction
 * reference.
 */
package com.alberix.huilaidian.merchant.viewmodels

private class QueryMrchJurisdictionRef(model: MainViewModel) : () -> Unit by model::queryMrchJurisdiction
