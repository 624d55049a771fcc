package push.jgpush;

import cn.jpush.android.service.JCommonService;

/*
 * 自定义 JPush Service
 */

public class TaiwuPushService extends JCommonService {
}
