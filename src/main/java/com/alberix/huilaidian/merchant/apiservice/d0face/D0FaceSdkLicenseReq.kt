/*
 * Face SDK license request, typed with MrchNo from the settle package.
 */
package com.alberix.huilaidian.merchant.apiservice.d0face

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.settle.MrchNo

class D0FaceSdkLicenseReq : NewPublicReq<MrchNo>()
