/*
 * Declares Action, a marker interface with no members to implement.
 */
package us.rensatia.core

interface Action
