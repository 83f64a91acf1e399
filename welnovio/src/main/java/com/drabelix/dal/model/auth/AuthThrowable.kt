/*
 * Throwable that carries an auth error message given at construction.
 */
package com.drabelix.dal.model.auth

class AuthThrowable(override val message: String?) : Throwable(message)
