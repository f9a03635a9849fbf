// Stand-in for Anko 0.10.8 (org.jetbrains.anko:anko-commons, Helpers.kt), not served by any registry here:
// the configuration qualifiers that AnkoInternals.testConfiguration takes.
package org.jetbrains.anko

enum class ScreenSize { SMALL, NORMAL, LARGE, XLARGE }

enum class UiMode { NORMAL, CAR, DESK, TELEVISION, APPLIANCE, WATCH }

enum class Orientation { PORTRAIT, LANDSCAPE, SQUARE }
