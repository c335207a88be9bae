package utils

import app.gating.AppUtils

/** This currency code's symbol. */
fun String.symbol(): String = AppUtils.getCurrencySymbol(this)

/** This amount with its digits grouped, as balances are shown. */
fun Float.groupedBalanceAmount(): String = AppUtils.formatGroupedNumber(this)
