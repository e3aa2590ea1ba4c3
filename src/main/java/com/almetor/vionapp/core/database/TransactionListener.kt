package com.almetor.vionapp.core.database

/**
 * Описывает слушатель успешной транзакции с базой данных
 *
 */

fun interface TransactionListener {
    /**
     * Called only after the transaction has completed successfully; a failed transaction never
     * reaches this callback.
     */
    fun onSuccess()
}
