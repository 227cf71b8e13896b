/*
 * Keeps every setting of Robolectric's default sandbox configuration and only adds the lcdui
 * classes to those that the sandbox's class loader defines itself.
 */
package chronicle.game;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that Robolectric's sandbox also loads javax.microedition.lcdui (it
 * leaves every javax. package to the JVM, where android.graphics is not Robolectric's).
 */
public class LcduiRunner extends RobolectricTestRunner
{
  public LcduiRunner(Class<?> testClass) throws InitializationError
  {
    super(testClass);
  }

  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
  {
    // The Builder copies the default configuration, and its fields are passed on unchanged.
    InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
    return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
        b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
        b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
      public boolean shouldAcquire(String name)
      {
        // A class the sandbox acquires is defined by its own loader, so it links to the sandbox's
        // android classes; every other name keeps the default rule.
        return name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
      }
    };
  }
}
