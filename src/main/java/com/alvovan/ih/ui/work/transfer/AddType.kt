/*
 * Declares two constants, DESCRIPTION and INSPECTION, with no fields or behaviour.
 */
package com.alvovan.ih.ui.work.transfer

enum class AddType {
  DESCRIPTION, INSPECTION
}
