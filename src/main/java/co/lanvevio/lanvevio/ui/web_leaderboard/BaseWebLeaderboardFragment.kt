package co.lanvevio.lanvevio.ui.web_leaderboard

import base.BaseFragment

/** The base of the web leaderboard's link screen, WebLeaderboardFragment2. */
abstract class BaseWebLeaderboardFragment : BaseFragment()
