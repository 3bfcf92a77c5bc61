package com.alberix.huilaidian.merchant.apiservice.annotation

/** The COS bucket a file goes to */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class FileBucket
