/*
 * Fixed set of module aliases; Modules stores each one by its constant name.
 */
package cylelor.model.modules;

public enum CubeModuleAliasEnum {
    MODULE_DERMATOLOGY, MODULE_OPHTHALMOLOGY;
}
