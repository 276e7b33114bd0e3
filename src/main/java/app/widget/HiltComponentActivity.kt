/*
 * Base activity that hooks itself into Hilt. It registers an injector to run once a context is
 * available. It creates its component manager lazily under double-checked locking, and it routes
 * the default view-model factory through Hilt's activity factory. In onCreate, only when the
 * application itself is a GeneratedComponentManager, it fetches a v6.d_2 view model from the
 * activity's store under the default key and keeps that model's c in _viewModel. The creation
 * extras are stored on c only when its l is empty, and onDestroy clears l again.
 */
package app.widget

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityInjector
import com.ralmeren.feature.widget.RecordWidgetActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import n.S0_2

abstract class HiltComponentActivity : ComponentActivity(), GeneratedComponentManager<Any?> {
    private var _viewModel: S0_2? = null
    @Volatile
    private var componentManager: v6.b_2? = null
    private val componentLock: Any = Any()
    private var injected: Boolean = false

    init {
        // Registered in init so the injector runs as soon as a context becomes available, before
        // the onCreate body runs.
        addOnContextAvailableListener(ActivityInjector(this as RecordWidgetActivity, 2))
    }

    final override fun generatedComponent(): Any? {
        return getComponentManager().c()
    }

    fun getComponentManager(): v6.b_2 {
        // The volatile field lets later calls skip the lock, and the second check inside the lock
        // stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = v6.b_2(this, 0)
                }
            }
        }
        return componentManager!!
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (application is GeneratedComponentManager<*>) {
            val componentManager2 = getComponentManager().n as v6.b_2
            val componentActivity = componentManager2.l
            val componentActivity2 = componentManager2.n as ComponentActivity
            val viewModelStore =
                ViewModelProvider(
                    componentActivity.viewModelStore,
                    u6.c_2(1, componentActivity2), componentActivity.defaultViewModelCreationExtras
                )
            val modelClass = v6.d_2::class
            val className = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key follows ViewModelProvider's default-key format, so this returns the same
            // instance a plain get(modelClass) call would.
            val viewModel = viewModelStore.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass.java)
            val c = viewModel.c
            _viewModel = c
            // l is filled only when empty, and onDestroy resets it to null, so each new activity
            // instance sets it again.
            if (c.l == null) {
                c.l = defaultViewModelCreationExtras
            }
            return
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        _viewModel?.l = null
    }
}
