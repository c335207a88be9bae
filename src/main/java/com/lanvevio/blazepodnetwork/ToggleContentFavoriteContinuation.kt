package com.lanvevio.blazepodnetwork
