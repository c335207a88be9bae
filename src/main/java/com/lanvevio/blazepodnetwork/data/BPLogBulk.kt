/*
 * Wraps a list of BPLogEntry values in one immutable holder.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import logging.BPLogEntry

@DataHashUtil
data class BPLogBulk(val logs: List<BPLogEntry>)
