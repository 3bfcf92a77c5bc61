// Stand-in for the Junyu liveness SDK (com.junyufr.sdk.live), on no registry: one requested action.
package com.junyufr.sdk.live.widget.bean

import com.junyufr.sdk.live.enums.ActionDifficult
import com.junyufr.sdk.live.enums.ActionType
import java.io.Serializable

data class Action(val type: ActionType, val difficult: ActionDifficult) : Serializable
