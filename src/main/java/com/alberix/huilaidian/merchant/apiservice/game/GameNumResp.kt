/*
 * A response type whose body is read as GameNumBody.
 */
package com.alberix.huilaidian.merchant.apiservice.game

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class GameNumResp : NewPublicResp<GameNumBody>()
