package cn.melvirio.hahaxia.runtimepermissions;

/**
 * Permission status
 *
 */
enum Permissions {
    	/**
    	* @if English
    	*  Grants a permission.
    	* @else 中文
    	* 授予运行时权限
    	* @endif 
    	*/ 
        GRANTED,
        /**
    	* @if English
    	*  Denies a permission.
    	* @else 中文
    	*  拒绝运行时权限
    	* @endif 
    	*/ 
        DENIED,
        /**
    	* @if English
    	*  App does not contain this permission.
    	* @else 中文
    	* App不包含运行时权限
    	* @endif 
    	*/ 
        NOT_FOUND
}
