// Stand-in for the Junyu liveness SDK (com.junyufr.sdk.live), on no registry: the actions a
// liveness check asks for and how strictly each is judged.
package com.junyufr.sdk.live.enums

enum class ActionType { SHAKE, NOD, MOUTH }

enum class ActionDifficult { EASY }
