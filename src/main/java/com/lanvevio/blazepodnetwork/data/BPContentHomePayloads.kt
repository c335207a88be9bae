package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * result data model for getting home page data
 * @param [contentRepo] based on BPContentRepo, reference from list items to content items
 * @param [contentLists] based on BPContentList, type of content lists
 */
@DataHashUtil
data class BPContentHomePayloads(
    @c_2("content_repo") val contentRepo: BPContentRepo,
    @c_2("content_lists") val contentLists: Array<BPContentList>
)
