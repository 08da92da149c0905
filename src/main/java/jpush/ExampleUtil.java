package jpush;

/**
 * JPush 示例里的工具类；本项目只用它的类名作日志标签
 */
public class ExampleUtil {
}
