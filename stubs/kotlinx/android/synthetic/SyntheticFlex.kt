@file:JvmName("SyntheticFlex")
// Stand-in for the runtime side of Kotlin Android Extensions' synthetic view properties (the compiler
// plugin is gone since Kotlin 1.8). The files under kotlinx/android/synthetic/main/ declare, per layout,
// the properties that `import kotlinx.android.synthetic.main.<layout>.*` brings.
package kotlinx.android.synthetic

/** Hands back a view that may be null without a null check, as the plugin's platform types did. */
@Suppress("UNCHECKED_CAST")
fun <T> flex(v: Any?): T = v as T
