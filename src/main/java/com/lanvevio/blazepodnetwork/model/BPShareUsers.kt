package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Represents a class with a response to a request to obtain a list of users for
 * sharing content with them
 *
 * @property page Paging information of the current list
 * @property users List of users
 */
@ModelMarker
data class BPShareUsers(
    val page: BPPaging,
    val users: List<BPUser>
)
