/*
 * A game count request typed with Any, so it names no specific parameter class.
 */
package com.alberix.huilaidian.merchant.apiservice.game

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class GameNumReq : NewPublicReq<Any>()
