package com.hihonor.gamecenter.lcore.account.bean

import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean

/**
 * Response of the play heartbeat and play-invalid calls. Only the common error code and message
 * are read.
 */
class LCommonDataBean : LBaseRespBean()
